/*
 * Collection of ViewFlowEntity items with no paging flag; each instance creates its list empty.
 */
package cn.calvebex.model;

import java.util.ArrayList;
import java.util.List;

import org.dns.framework.entity.BaseEntity;

public class ViewFlowListEntity extends BaseEntity
{

	private static final long serialVersionUID = 5959201202211594109L;

	public List<ViewFlowEntity> list = new ArrayList<ViewFlowEntity>();

	public ViewFlowListEntity()
	{
		super();
	}

}
