/*
 * Plain constants without fields, identified only by name and ordinal.
 */
package com.evdevel.gdx.core.enums;

public enum MissionEnum {
ZHUXIAN,
ZHUANGBEI,
DUIHUA,
QIANGHUAQIANG,
QIANGHUAZHUANGBEI,
GOUMAIQIANG,
XILIANQIANG,
GPIMAIQIANG,
XIANGQIAN,
QIANGHUAJINENG
}
