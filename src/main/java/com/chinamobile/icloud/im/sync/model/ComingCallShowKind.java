package com.chinamobile.icloud.im.sync.model;

/**
 * 来电秀: the value of a comingcall.style data row.
 */
public class ComingCallShowKind extends DataKind {
}
