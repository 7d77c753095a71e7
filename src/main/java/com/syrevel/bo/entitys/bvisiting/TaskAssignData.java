/*
 * Holds TaskId and ReceiveId privately; no methods read or write them.
 */
package com.syrevel.bo.entitys.bvisiting;

import java.io.Serializable;

public class TaskAssignData implements Serializable {

    private String TaskId;
    private String ReceiveId;

}
