/*
 * Stand-in for the Baidu map SDK's transit route (not served by any registry): each leg is a bus
 * line named after its number ("1路", "2路"), with a walk at either end.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.VehicleInfo;

public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {

	@Override
	TransitStep step(int leg, String instructions, LatLng entrance, LatLng exit) {
		if (leg == 0) {
			return new TransitStep(TransitStep.TransitRouteStepType.WAKLING, null, instructions, entrance, exit);
		}
		String line = leg + "路";
		return new TransitStep(TransitStep.TransitRouteStepType.BUSLINE, new VehicleInfo(line),
				"乘坐" + line + "，" + instructions, entrance, exit);
	}

	public static class TransitStep extends RouteStep {
		private final TransitRouteStepType type;
		private final VehicleInfo vehicle;

		TransitStep(TransitRouteStepType type, VehicleInfo vehicle, String instructions, LatLng entrance, LatLng exit) {
			super(instructions, entrance, exit);
			this.type = type;
			this.vehicle = vehicle;
		}

		public TransitRouteStepType getStepType() {
			return type;
		}

		/** Null for a walk. */
		public VehicleInfo getVehicleInfo() {
			return vehicle;
		}

		public enum TransitRouteStepType {
			BUSLINE, WAKLING
		}
	}
}
