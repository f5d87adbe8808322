/*
 * Sets up a per-user data directory under a chosen root and fills it with resources bundled on the
 * classpath under "/clientinstall/". setRoot must be called first: it stores the root and derives
 * the static PREFIX, which installFile and other classes use as the base for every path. install
 * then creates the directories before copying the files into them.
 */
package DE.prileTo.game.client;

import DE.prileTo.util.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class Installer {

	private final static String installprefix = "/clientinstall/";
	private final static String DIR = ".ecasino";
	public static String PREFIX = "";
	
	private String root;

	public String getDir() {
		return getRoot() + File.separator + DIR;
	}

	public String getRoot() {
		return root;
	}

	/**
	 * PREFIX is static, so each call here overwrites it for the whole program. Until the first
	 * call it is empty, and paths built on it resolve against the working directory.
	 */
	public void setRoot(String root) {
		this.root = root;
		PREFIX = getDir() + File.separator;
	}

	public boolean isInstalled() {
		File dir = new File(getDir());
		return dir.isDirectory();
	}

	public void install() throws IOException {
		String[] dirs = {
			".",
			"config",
			"help",
			"help"+File.separator+"images",
			"receipts",
			"receipts"+File.separator+"images",
		};
		String[] files = {
			"config/omtemplate.htm",
			"config/roulette-failsafe.opt",
			"help/about.htm",
			"help/cashier.htm",
			"help/contact.htm",
			"help/download.htm",
			"help/images/credit.gif",
			"help/images/helpback.gif",
			"help/images/lobby.jpg",
			"help/images/login.gif",
			"help/images/member.gif",
			"help/images/roulopts.gif",
			"help/images/roulscreen.jpg",
			"help/images/securebuy.gif",
			"help/images/welopts.gif",
			"help/images/withdraw.gif",
			"help/index.htm",
			"help/install.htm",
			"help/login.htm",
			"help/member.htm",
			"help/roulette.htm",
			"help/roulopt.htm",
			"help/server.htm",
			"help/system.htm",
			"help/trouble.htm",
			"help/welcome.htm",
			"help/welopt.htm",
			"receipts/images/firering.jpg",
		};
		// Directories come first, listed parent before child, because mkdir makes only one level
		// and FileOutputStream cannot create a file in a directory that does not exist.
		for ( int i=0; i<dirs.length; i++ )
			installDir(dirs[i]);
		for ( int i=0; i<files.length; i++ )
			installFile(files[i]);
	}

	public void installDir(String dir) {
		// null, "." and "" all mean the base directory itself. The mkdir result is ignored, so an
		// existing directory is not an error, and a failed one only shows up later as a copy
		// failure.
		if (dir == null || dir.equals(".") || dir.equals(""))
			new File(getDir()).mkdir();
		else 
			new File(getDir() + File.separator + dir).mkdir();
	}

	public void installFile(String name) throws IOException {
		URL res = getClass().getResource(installprefix+name);
		if ( res == null )
			throw new IOException("Install file missing: "+name);
		InputStream from = res.openStream();
		try {
			// The target is built from PREFIX rather than getDir(), so it is only correct once
			// setRoot has run.
			OutputStream to = new FileOutputStream(PREFIX+name);
			try {
				IOUtils.copy(from,to);
			} finally {
				to.close();
			}
		} finally {
			from.close();
		}
	}
}
