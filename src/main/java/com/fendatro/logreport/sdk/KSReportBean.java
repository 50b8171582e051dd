package com.fendatro.logreport.sdk;

import com.fendatro.sdk.model.BaseData;

/**
 * Answer of the Kuaishou report action: only ret and msg are read.
 */
public class KSReportBean extends BaseData {
}
