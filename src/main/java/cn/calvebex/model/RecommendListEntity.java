/*
 * One page of RecommendEntity items; the list starts empty and isExistNextPage holds the
 * more-pages flag as a string.
 */
package cn.calvebex.model;

import java.util.ArrayList;
import java.util.List;

import org.dns.framework.entity.BaseEntity;

public class RecommendListEntity extends BaseEntity
{
	
	private static final long serialVersionUID = -1013689261757379843L;

	public String isExistNextPage = "";

	public List<RecommendEntity> list = new ArrayList<RecommendEntity>();

	public RecommendListEntity()
	{
		super();
	}

}
