package com.evmenia.myschool.generalaffairs.entity.leave;

import com.evmenia.myschool.measurement.entity.DictData;

/**
 * A leave type: a dictionary entry (name shown, value sent).
 */
public class ApplyTypeListBean extends DictData {
}
