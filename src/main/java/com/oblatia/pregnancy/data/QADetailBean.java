package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class QADetailBean implements Serializable {
}
