package com.evmenia.common.view.wheel;

public interface WheelAdapter {

    /**
     * 获取数量
     * @return 数量
     */
    int getItemsCount();


    /**
     * Text shown at one wheel position, for an index from 0 to getItemsCount() - 1.
     */
    String getItem(int index);

    /**
     * 获取最大长度
     * @return 最大长度
     */
    int getMaximumLength();
}
