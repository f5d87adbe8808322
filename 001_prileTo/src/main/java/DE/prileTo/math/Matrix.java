package DE.prileTo.math;

/**
 * A square matrix of doubles, changed in place by its operations.
 */
public class Matrix {

	private double[][] v;

	/**
	 * @param values the rows of the matrix; they are copied.
	 */
	public Matrix(double[][] values) {
		v = new double[values.length][];
		for (int i = 0; i < values.length; i++)
			v[i] = values[i].clone();
	}

	/**
	 * Replaces this matrix by its inverse (Gauss-Jordan with pivot search).
	 */
	public void invert() throws NoninvertibleTransformException {
		int n = v.length;
		double[][] a = new double[n][2 * n];
		for (int i = 0; i < n; i++) {
			System.arraycopy(v[i], 0, a[i], 0, n);
			a[i][n + i] = 1;
		}
		for (int c = 0; c < n; c++) {
			int p = c;
			for (int r = c + 1; r < n; r++)
				if (Math.abs(a[r][c]) > Math.abs(a[p][c])) p = r;
			if (Math.abs(a[p][c]) < 1e-12)
				throw new NoninvertibleTransformException("Matrix is singular");
			double[] t = a[p]; a[p] = a[c]; a[c] = t;
			double d = a[c][c];
			for (int k = 0; k < 2 * n; k++) a[c][k] /= d;
			for (int r = 0; r < n; r++) {
				if (r == c) continue;
				double f = a[r][c];
				for (int k = 0; k < 2 * n; k++) a[r][k] -= f * a[c][k];
			}
		}
		for (int i = 0; i < n; i++)
			System.arraycopy(a[i], n, v[i], 0, n);
	}

	/**
	 * Replaces this matrix M by M&middot;m.
	 */
	public void multiplyBy(Matrix m) {
		int n = v.length;
		double[][] r = new double[n][n];
		for (int i = 0; i < n; i++)
			for (int j = 0; j < n; j++)
				for (int k = 0; k < n; k++)
					r[i][j] += v[i][k] * m.v[k][j];
		v = r;
	}

	/**
	 * @return the rows of the matrix.
	 */
	public double[][] getValues() {
		return v;
	}
}
