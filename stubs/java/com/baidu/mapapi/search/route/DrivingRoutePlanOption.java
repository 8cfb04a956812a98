/* Stand-in for the Baidu search SDK (com.baidu.mapapi.search.route): the start, the pass-by points and the end of a driving route. */
package com.baidu.mapapi.search.route;

import java.util.ArrayList;
import java.util.List;

public class DrivingRoutePlanOption {
    PlanNode mFrom;
    PlanNode mTo;
    List<PlanNode> mPassBy = new ArrayList<>();

    public DrivingRoutePlanOption from(PlanNode from) {
        mFrom = from;
        return this;
    }

    public DrivingRoutePlanOption to(PlanNode to) {
        mTo = to;
        return this;
    }

    public DrivingRoutePlanOption passBy(List<PlanNode> passBy) {
        mPassBy = passBy;
        return this;
    }
}
