package com.zenvovio.rpsdk.business.user.vo;

import java.io.Serializable;

/**
 * Value object of the maintenance screens, filled from the server's JSON and the local tables.
 */
public class RoleInfo implements Serializable {
}
