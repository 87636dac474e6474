package com.zalvalio.utils;

/**
 * 二维码
 */

public class Zxing {
}
