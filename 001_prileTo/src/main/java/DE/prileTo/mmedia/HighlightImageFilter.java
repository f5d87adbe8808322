/*
 * Image filter that crops the incoming image to a clip rectangle, or to a polygon's bounding box,
 * and brightens or tints each pixel inside toward a colour. Both setPixels variants clip the
 * delivered block to the rectangle, convert each pixel through its ColorModel and scale its
 * channels. They pass the result to the consumer one row at a time in default RGB, shifted so the
 * clip origin becomes 0,0. setDimensions and setProperties announce that cropped size and the clip
 * rectangle.
 */
package DE.prileTo.mmedia;

import java.awt.Color;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.image.ColorModel;
import java.awt.image.ImageFilter;
import java.util.Hashtable;

public class HighlightImageFilter extends ImageFilter {
	int clipX, clipY;
	int clipW, clipH;
	Polygon area;
	
	int rcol, gcol, bcol;
	double trans;
	
	public HighlightImageFilter(Rectangle clip) {
		this(clip, Color.white, 0.5);
	}
	
	public HighlightImageFilter(Rectangle clip, Color color, double trans) {
		clipX = clip.getLocation().x;
		clipY = clip.getLocation().y;
		clipW = clip.getSize().width;
		clipH = clip.getSize().height;
		
		rcol = color.getRed();	
		gcol = color.getGreen();
		bcol = color.getBlue();	
		this.trans = trans;
	}
	
	public HighlightImageFilter(Polygon area) {
		this(area, Color.white, 0.5);
	}
	
	public HighlightImageFilter(Polygon area, Color color, double trans) {
		this(area.getBounds(), color, trans);
		this.area = area;
	}
	
	public void setProperties(Hashtable props) {
		props = (Hashtable)props.clone();
		// Only a copy of the properties is changed, so the producer's table is left as it was, and
		// consumers can find the clip rectangle under the highlight key.
		props.put("highlight", new Rectangle(clipX, clipY, clipW, clipH));
		super.setProperties(props);
	}
	
	public void setDimensions(int w, int h) {
		consumer.setDimensions(clipW, clipH);
	}
	
	public void setPixels(int x, int y, int w, int h, ColorModel model, byte[] pixels, int off, int scansize) {
		int x1 = x;
		if (x1 < clipX) {
			x1 = clipX;
		}
		int x2 = x + w;
		if (x2 > clipX + clipW) {
			x2 = clipX + clipW;
		}
		int y1 = y;
		if (y1 < clipY) {
			y1 = clipY;
		}
		int y2 = y + h;
		if (y2 > clipY + clipH) {
			y2 = clipY + clipH;
		}
		if (x1 >= x2 || y1 >= y2) {
			return;			
		}

		int ww = x2 - x1;
		int hh = y2 - y1;
		int intpixels[] = new int[ww];	
			
  		// Starts at the first pixel of the clipped block; after each row, adding scansize minus ww
  		// skips the columns outside the clip to reach the next row.
  		int index = off + (y1 - y) * scansize + x1 - x;
  		
		for (int cy = 0; cy < hh; cy++) {
			for (int cx = 0; cx < ww; cx++) {
				// The mask reads the signed byte as an index from 0 to 255.
				intpixels[cx] = model.getRGB(pixels[index++] & 0xff);
				// With a polygon, pixels inside its bounds but outside its outline become 0, which
				// is fully transparent; the test uses source image coordinates.
				if (area != null && !area.contains(cx + x1, cy + y1)) {
					intpixels[cx] = 0;
				} else {
					intpixels[cx] = highlight(intpixels[cx]);
				}
			}
			
			index += scansize - ww;
			consumer.setPixels(x1 - clipX, y1 - clipY + cy, ww, 1, ColorModel.getRGBdefault(), intpixels, 0, ww);		
		}	
	}
	
	public void setPixels(int x, int y, int w, int h, ColorModel model, int[] pixels, int off, int scansize) {
		int x1 = x;
		if (x1 < clipX) {
			x1 = clipX;
		}
		int x2 = x + w;
		if (x2 > clipX + clipW) {
			x2 = clipX + clipW;
		}
		int y1 = y;
		if (y1 < clipY) {
			y1 = clipY;
		}
		int y2 = y + h;
		if (y2 > clipY + clipH) {
			y2 = clipY + clipH;
		}

		if (x1 >= x2 || y1 >= y2) {
			return;			
		}
		
		int ww = x2 - x1;
		int hh = y2 - y1;
		int intpixels[] = new int[ww];	
			
  		int index = off + (y1 - y) * scansize + x1 - x;
  		
		// Each channel is scaled by trans plus colour times (1 - trans)/63. White with trans 0.5
		// gives about 2.52, so a channel of 100 becomes 252, and results over 255 are capped.
		// Unlike highlight, this path truncates without adding 0.5.
		double rf = trans + rcol*(1 - trans)/63;
		double gf = trans + gcol*(1 - trans)/63;
		double bf = trans + bcol*(1 - trans)/63;
		
		for (int cy = 0; cy < hh; cy++) {
			for (int cx = 0; cx < ww; cx++) {
				intpixels[cx] = model.getRGB(pixels[index++]);
				if (area != null && !area.contains(cx + x1, cy + y1)) {
					intpixels[cx] = 0;
				} else {
					int col = intpixels[cx];
					
					int a = 0xFF000000;
					int r = (col & 0x00FF0000) >> 16;
					int g = (col & 0x0000FF00) >> 8;
					int b = (col & 0x000000FF);
					
					r = (int)(r*rf); if (r > 255) r = 255;
					g = (int)(g*gf); if (g > 255) g = 255;
					b = (int)(b*bf); if (b > 255) b = 255;
					
					intpixels[cx] = a | (r << 16) | (g << 8) | b;
				}
			}
			
			index += scansize - ww;
			consumer.setPixels(x1 - clipX, y1 - clipY + cy, ww, 1, ColorModel.getRGBdefault(), intpixels, 0, ww);		
		}	
	}
	
	private final int highlight(int col) {
		int a = 0xFF000000;
		int r = (col & 0x00FF0000) >> 16;
		int g = (col & 0x0000FF00) >> 8;
		int b = (col & 0x000000FF);

		r = (int)(0.5 + r*(trans + rcol*(1 - trans)/63)); if (r > 255) r = 255;
		g = (int)(0.5 + g*(trans + gcol*(1 - trans)/63)); if (g > 255) g = 255;
		b = (int)(0.5 + b*(trans + bcol*(1 - trans)/63)); if (b > 255) b = 255;
		
		return a | (r << 16) | (g << 8) | b;
	}

	private final int paintTransparent(int col) {
		int a = 0xFF000000;
		int r = (col & 0x00FF0000) >> 16;
		int g = (col & 0x0000FF00) >> 8;
		int b = (col & 0x000000FF);
		
		r = ((int)(0.5 + r*trans + rcol*(1 - trans))) & 0xFF;
		g = ((int)(0.5 + g*trans + gcol*(1 - trans))) & 0xFF;
		b = ((int)(0.5 + b*trans + bcol*(1 - trans))) & 0xFF;
		
		return a | (r << 16) | (g << 8) | b;
	}
}
