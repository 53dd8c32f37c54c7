/*
 * One page of category entries: the list starts empty and isExistNextPage carries the more-pages
 * flag as a string rather than a boolean.
 */
package cn.calvebex.model;

import java.util.ArrayList;
import java.util.List;

import org.dns.framework.entity.BaseEntity;

public class EncyclopediaCategoryListEntity extends BaseEntity
{
	
	private static final long serialVersionUID = 9068811570390822560L;

	public String isExistNextPage = "";

	public List<EncyclopediaCategoryEntity> list = new ArrayList<EncyclopediaCategoryEntity>();

	public EncyclopediaCategoryListEntity()
	{
		super();
	}

}
