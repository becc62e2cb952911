// Stand-in for the eggsy RxBus (com.eggsy.rxbus.RxBus), not served by any registry. The app names it
// only as the type that its dagger ApplicationComponent hands out; it calls no member.
package com.eggsy.rxbus;

public class RxBus {
}
