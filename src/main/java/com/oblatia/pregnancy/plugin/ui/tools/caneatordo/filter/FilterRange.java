package com.oblatia.pregnancy.plugin.ui.tools.caneatordo.filter;

/**
 * can_eat_or_do : the chosen filter values (who eats, can she eat it); 0 is no choice.
 */
public class FilterRange {
    public int identityValue;
    public int eatValue;

    public FilterRange(int identityValue, int eatValue) {
        this.identityValue = identityValue;
        this.eatValue = eatValue;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FilterRange)) {
            return false;
        }
        FilterRange other = (FilterRange) o;
        return identityValue == other.identityValue && eatValue == other.eatValue;
    }

    @Override
    public int hashCode() {
        return 31 * identityValue + eatValue;
    }
}
