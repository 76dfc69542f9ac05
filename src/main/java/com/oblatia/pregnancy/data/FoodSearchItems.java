package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class FoodSearchItems implements Serializable {
}
