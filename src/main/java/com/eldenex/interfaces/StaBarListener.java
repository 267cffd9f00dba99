package com.eldenex.interfaces;

/**
 * 底部栏的监听
 */
public interface StaBarListener {
}
