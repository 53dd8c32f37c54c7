/*
 * One page of encyclopedia entries: the list begins empty and isExistNextPage stores the next-page
 * flag as a string.
 */
package cn.calvebex.model;

import java.util.ArrayList;
import java.util.List;

import org.dns.framework.entity.BaseEntity;

public class EncyclopediaListEntity extends BaseEntity
{
	
	private static final long serialVersionUID = 9068811570390822560L;

	public String isExistNextPage = "";

	public List<EncyclopediaEntity> list = new ArrayList<EncyclopediaEntity>();

	public EncyclopediaListEntity()
	{
		super();
	}

}
