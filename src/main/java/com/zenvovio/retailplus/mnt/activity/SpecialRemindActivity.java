package com.zenvovio.retailplus.mnt.activity;

/**
 * The persons specially reminded of a repair request ("userInfo", a list of MTNUser), read only:
 * the related-person list.
 */
public class SpecialRemindActivity extends RelatedUserActivity {
}
