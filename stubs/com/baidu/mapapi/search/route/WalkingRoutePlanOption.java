/*
 * Stand-in for the Baidu map SDK's walking route request (not served by any registry).
 */
package com.baidu.mapapi.search.route;

public class WalkingRoutePlanOption {
	PlanNode from, to;

	public WalkingRoutePlanOption from(PlanNode from) {
		this.from = from;
		return this;
	}

	public WalkingRoutePlanOption to(PlanNode to) {
		this.to = to;
		return this;
	}
}
