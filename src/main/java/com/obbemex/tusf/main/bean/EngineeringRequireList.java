package com.obbemex.tusf.main.bean;

/**
 * One recommended entry of the recommend list (engineeringRequireList, shiftList, driverList or
 * accommodationList): the same fields as a library list entry, content carrying the location.
 */
public class EngineeringRequireList extends engineeringRequirement {
}
