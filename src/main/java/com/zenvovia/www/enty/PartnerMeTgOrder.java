package com.zenvovia.www.enty;

/**
 * One promotion order row: the same fields as an agent order row.
 */
public class PartnerMeTgOrder extends AgentOrderDetails {
}
