/*
 * Pairs two BookEntity references; both start null, so callers must check each before use.
 */
package cn.calvebex.model;

import org.dns.framework.entity.BaseEntity;

public class BookFolderEntity extends BaseEntity
{
	
	private static final long serialVersionUID = -5292778308602657959L;

	public BookEntity zeroBookEntity = null;

	public BookEntity oneBookEntity = null;

	public BookFolderEntity()
	{
		super();
	}

}
