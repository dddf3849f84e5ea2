package com.evdevel.gdx.core.interfaces;

/**
 * 输入法接口，由平台端实现
 */
public interface KeyBoardInterface {
}
