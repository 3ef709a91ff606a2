package com.garrovia.unity.unitynet.bean;

import com.garrovia.unity.unitynet.activity.ld.bean.FwTradeOrder;

//服务订单的券码, 与 FwTradeOrder 相同
public class TuanJieTicket extends FwTradeOrder {
}
