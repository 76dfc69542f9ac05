package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class ExpectantExpackageTopicDO implements Serializable {
}
