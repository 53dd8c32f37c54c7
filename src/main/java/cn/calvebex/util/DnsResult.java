/*
 * A plain result holder; status starts at -1, matching neither STATUS_SUCCESS nor STATUS_FAILD.
 */
package cn.calvebex.util;

public class DnsResult {
	public int status = -1;
	public String message = "";
	public int totalSize = 0;
	public Object data = null;
}
