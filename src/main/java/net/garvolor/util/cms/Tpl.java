/*
 * Describes a template file or directory: its name, path, filename, source text, length and size,
 * and its last-modified time both as a long and as a Date.
 */
package net.garvolor.util.cms;

import java.util.Date;

public interface Tpl {

	public String getName();

	public String getPath();

	public String getFilename();

	public String getSource();

	public long getLastModified();

	public Date getLastModifiedDate();

	public long getLength();

	public int getSize();

	public boolean isDirectory();

}
