package com.zenvovia.www.distrube;

import com.zenvovia.www.enty.AgentOrderDetails;

/**
 * One distribution order row: the same fields as an agent order row.
 */
public class DistributeOrder extends AgentOrderDetails {
}
