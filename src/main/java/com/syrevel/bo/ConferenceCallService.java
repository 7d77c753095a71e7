package com.syrevel.bo;

/**
 * The conference-call service that Control creates; no screen calls into it.
 */
public class ConferenceCallService {
}
