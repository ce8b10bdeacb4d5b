/*
 * Fills a table sized by Mapper.values(6) that maps slots 2 to 5 to case numbers 1 to 4 and slot 1
 * to case 5, while slot 0 stays 0. Each store has its own try, so a NoSuchFieldError skips only
 * that slot.
 */
package analytics;

import mapping.Mapper;

public abstract class EnumSwitchMap {

    public static final int[] switchMap;

    static {
        switchMap = new int[Mapper.values(6).length];
        try {
            EnumSwitchMap.switchMap[2] = 1;
        } catch (NoSuchFieldError ex) {}
        try {
            EnumSwitchMap.switchMap[3] = 2;
        } catch (NoSuchFieldError ex2) {}
        try {
            EnumSwitchMap.switchMap[4] = 3;
        } catch (NoSuchFieldError ex3) {}
        try {
            EnumSwitchMap.switchMap[5] = 4;
        } catch (NoSuchFieldError ex4) {}
        try {
            EnumSwitchMap.switchMap[1] = 5;
        } catch (NoSuchFieldError ex5) {}
    }
}
