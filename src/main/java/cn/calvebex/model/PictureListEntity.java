/*
 * One page of PictureEntity items; the list starts empty and isExistNextPage carries the next-page
 * flag as text.
 */
package cn.calvebex.model;

import java.util.ArrayList;
import java.util.List;

import org.dns.framework.entity.BaseEntity;

public class PictureListEntity extends BaseEntity
{
	
	private static final long serialVersionUID = -1013689261757379843L;

	public String isExistNextPage = "";

	public List<PictureEntity> list = new ArrayList<PictureEntity>();

	public PictureListEntity()
	{
		super();
	}

}
