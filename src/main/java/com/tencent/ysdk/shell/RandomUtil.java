/*
 * Returns a random int from min to max by rounding a scaled double.
 */
package com.tencent.ysdk.shell;

/**
 * 随机数工具类
 */
public class RandomUtil {

    public static int randomInRange(int min, int max) {
        if (max < min) {
            return max;
        }

        return (int) Math.round(Math.random() * (max - min) + min);
    }

}
