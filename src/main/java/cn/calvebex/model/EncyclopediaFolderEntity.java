/*
 * Holds two EncyclopediaEntity references, both null until assigned, so readers must null-check
 * each one before use.
 */
package cn.calvebex.model;

import org.dns.framework.entity.BaseEntity;

public class EncyclopediaFolderEntity extends BaseEntity
{
	
	private static final long serialVersionUID = -7342525615669197516L;

	public EncyclopediaEntity zeroEncyclopediaEntity = null;

	public EncyclopediaEntity oneEncyclopediaEntity = null;

	public EncyclopediaFolderEntity()
	{
		super();
	}

}
