package com.syrevel.bo.entitys.courtesycall;

import java.io.Serializable;

/**
 * The voice-call sub-account of GetCCPSubAccount; nothing reads its fields.
 */
public class CCPSubAccount implements Serializable {
}
