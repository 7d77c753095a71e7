package com.zenvovio.util;

import com.zenvovio.rpsdk.business.user.vo.UserVO;

import java.util.Comparator;

/**
 * Orders users by the pinyin initials of their names.
 */
public class PinyinComparatorUser implements Comparator<UserVO> {
    @Override
    public int compare(UserVO o1, UserVO o2) {
        return PingYinUtil.converterToFirstSpel2(o1.getUserName())
                .compareTo(PingYinUtil.converterToFirstSpel2(o2.getUserName()));
    }
}
