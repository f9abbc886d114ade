package com.dream.base;

/**
 * 常量基类，由 App 的常量类继承
 */
public class Constants {
}
