/*
 * Holds fixed sets of integer resource ids and hands them out as lists. Most lists live in static
 * fields, and each getter fills its field the first time it finds it empty. After that, every call
 * returns the same list object, so anything a caller adds or removes is seen by all later callers.
 * The ids come in two parallel groups of eleven numbered categories, plus an extra list, an item
 * list and a fixed list. The two dispatch methods map a category number to the matching getter.
 * For category 0 they build a combined list by calling all eleven getters of that group in order,
 * which also fills each category cache.
 */
package com.pelvelor.sex.zepicsel.util;

import java.util.ArrayList;

// Resource id lists; the cached ones are filled on first access.
public class ResourceIdLists {

    /**
     * Combined lists for category 0, built by the dispatch methods by appending categories 1 to 11
     * in that order. With the current getters each one ends up holding 129 ids. The elements are
     * copied in by addAll, so later changes to a category list do not reach these lists.
     */
    private static final ArrayList<Integer> firstGroupAll = new ArrayList<>();
    private static final ArrayList<Integer> secondGroupAll = new ArrayList<>();

    /**
     * Filled by getExtraIds. Its values and the category lists together cover each id from
     * 2131689503 to 2131689772 exactly once: 258 category ids plus 12 extras make 270. So no id
     * sits in two of these lists.
     */
    private static final ArrayList<Integer> extraIds = new ArrayList<>();
    /**
     * One cached list per group and category. For each category number, the second-group list has
     * the same count as the first-group list and keeps its order, with every id shifted by one
     * amount. For example, the shift is +20 for category 11 and +9 for category 2.
     */
    private static final ArrayList<Integer> secondGroupCategory1 = new ArrayList<>();
    private static final ArrayList<Integer> firstGroupCategory1 = new ArrayList<>();
    private static final ArrayList<Integer> secondGroupCategory2 = new ArrayList<>();
    private static final ArrayList<Integer> firstGroupCategory2 = new ArrayList<>();
    private static final ArrayList<Integer> secondGroupCategory3 = new ArrayList<>();
    private static final ArrayList<Integer> firstGroupCategory3 = new ArrayList<>();
    private static final ArrayList<Integer> secondGroupCategory4 = new ArrayList<>();
    private static final ArrayList<Integer> firstGroupCategory4 = new ArrayList<>();
    private static final ArrayList<Integer> secondGroupCategory5 = new ArrayList<>();
    private static final ArrayList<Integer> firstGroupCategory5 = new ArrayList<>();
    private static final ArrayList<Integer> secondGroupCategory6 = new ArrayList<>();
    private static final ArrayList<Integer> firstGroupCategory6 = new ArrayList<>();
    private static final ArrayList<Integer> secondGroupCategory7 = new ArrayList<>();
    private static final ArrayList<Integer> firstGroupCategory7 = new ArrayList<>();
    private static final ArrayList<Integer> secondGroupCategory8 = new ArrayList<>();
    private static final ArrayList<Integer> firstGroupCategory8 = new ArrayList<>();
    private static final ArrayList<Integer> secondGroupCategory9 = new ArrayList<>();
    private static final ArrayList<Integer> firstGroupCategory9 = new ArrayList<>();
    private static final ArrayList<Integer> secondGroupCategory10 = new ArrayList<>();
    private static final ArrayList<Integer> firstGroupCategory10 = new ArrayList<>();
    private static final ArrayList<Integer> secondGroupCategory11 = new ArrayList<>();
    private static final ArrayList<Integer> firstGroupCategory11 = new ArrayList<>();
    /**
     * Filled by getItemIds with 13 ascending ids, 2131558556 through 2131558568.
     */
    private static final ArrayList<Integer> itemIds = new ArrayList<>();

    // Builds a new list on every call.
    public static ArrayList<Integer> getFixedIds() {
        // The five ids 2131558573 to 2131558577 go in ascending order. Nothing keeps a reference
        // to this list, so a caller may change it without affecting later calls, unlike the lists
        // from the cached getters.
        ArrayList<Integer> ids = new ArrayList<>();
        ids.add(2131558573);
        ids.add(2131558574);
        ids.add(2131558575);
        ids.add(2131558576);
        ids.add(2131558577);
        return ids;
    }

    /**
     * Fills the shared itemIds list only while it is empty and returns that same object. If a
     * caller clears it, the next call adds the 13 ids again. If a caller removes only some ids,
     * the list is returned as is and never refilled.
     */
    public static ArrayList<Integer> getItemIds() {
        if (itemIds.isEmpty()) {
            itemIds.add(2131558556);
            itemIds.add(2131558557);
            itemIds.add(2131558558);
            itemIds.add(2131558559);
            itemIds.add(2131558560);
            itemIds.add(2131558561);
            itemIds.add(2131558562);
            itemIds.add(2131558563);
            itemIds.add(2131558564);
            itemIds.add(2131558565);
            itemIds.add(2131558566);
            itemIds.add(2131558567);
            itemIds.add(2131558568);
        }
        return itemIds;
    }

    /**
     * Returns the cached first-group list for category 11: 20 ids spanning 2131689732 to
     * 2131689751. The order is not numeric: index 0 is 2131689732 and index 1 is 2131689743. Then
     * come 2131689745 to 2131689751, then 2131689733 to 2131689742, with 2131689744 last. Callers
     * that pick by position get exactly this order.
     */
    public static ArrayList<Integer> getFirstGroupCategory11() {
        // The isEmpty test is the only guard, as in every cached getter. A list that a caller has
        // added to, without emptying it, is handed back unchanged and never topped up.
        if (firstGroupCategory11.isEmpty()) {
            firstGroupCategory11.add(2131689732);
            firstGroupCategory11.add(2131689743);
            firstGroupCategory11.add(2131689745);
            firstGroupCategory11.add(2131689746);
            firstGroupCategory11.add(2131689747);
            firstGroupCategory11.add(2131689748);
            firstGroupCategory11.add(2131689749);
            firstGroupCategory11.add(2131689750);
            firstGroupCategory11.add(2131689751);
            firstGroupCategory11.add(2131689733);
            firstGroupCategory11.add(2131689734);
            firstGroupCategory11.add(2131689735);
            firstGroupCategory11.add(2131689736);
            firstGroupCategory11.add(2131689737);
            firstGroupCategory11.add(2131689738);
            firstGroupCategory11.add(2131689739);
            firstGroupCategory11.add(2131689740);
            firstGroupCategory11.add(2131689741);
            firstGroupCategory11.add(2131689742);
            firstGroupCategory11.add(2131689744);
        }
        return firstGroupCategory11;
    }

    /**
     * Mirrors first-group category 11 with every id 20 higher. It starts 2131689752, then
     * 2131689763, keeps the same positions and ends with 2131689764, 20 ids in all.
     */
    public static ArrayList<Integer> getSecondGroupCategory11() {
        if (secondGroupCategory11.isEmpty()) {
            secondGroupCategory11.add(2131689752);
            secondGroupCategory11.add(2131689763);
            secondGroupCategory11.add(2131689765);
            secondGroupCategory11.add(2131689766);
            secondGroupCategory11.add(2131689767);
            secondGroupCategory11.add(2131689768);
            secondGroupCategory11.add(2131689769);
            secondGroupCategory11.add(2131689770);
            secondGroupCategory11.add(2131689771);
            secondGroupCategory11.add(2131689753);
            secondGroupCategory11.add(2131689754);
            secondGroupCategory11.add(2131689755);
            secondGroupCategory11.add(2131689756);
            secondGroupCategory11.add(2131689757);
            secondGroupCategory11.add(2131689758);
            secondGroupCategory11.add(2131689759);
            secondGroupCategory11.add(2131689760);
            secondGroupCategory11.add(2131689761);
            secondGroupCategory11.add(2131689762);
            secondGroupCategory11.add(2131689764);
        }
        return secondGroupCategory11;
    }

    /**
     * Ten ids from 2131689712 to 2131689721, with 2131689713 moved to the end. In the last three
     * digits the list reads 712, 714 through 721, then 713.
     */
    public static ArrayList<Integer> getFirstGroupCategory10() {
        if (firstGroupCategory10.isEmpty()) {
            firstGroupCategory10.add(2131689712);
            firstGroupCategory10.add(2131689714);
            firstGroupCategory10.add(2131689715);
            firstGroupCategory10.add(2131689716);
            firstGroupCategory10.add(2131689717);
            firstGroupCategory10.add(2131689718);
            firstGroupCategory10.add(2131689719);
            firstGroupCategory10.add(2131689720);
            firstGroupCategory10.add(2131689721);
            firstGroupCategory10.add(2131689713);
        }
        return firstGroupCategory10;
    }


    /**
     * Same layout as first-group category 10, shifted by +10: 2131689722 comes first and
     * 2131689723 last.
     */
    public static ArrayList<Integer> getSecondGroupCategory10() {
        if (secondGroupCategory10.isEmpty()) {
            secondGroupCategory10.add(2131689722);
            secondGroupCategory10.add(2131689724);
            secondGroupCategory10.add(2131689725);
            secondGroupCategory10.add(2131689726);
            secondGroupCategory10.add(2131689727);
            secondGroupCategory10.add(2131689728);
            secondGroupCategory10.add(2131689729);
            secondGroupCategory10.add(2131689730);
            secondGroupCategory10.add(2131689731);
            secondGroupCategory10.add(2131689723);
        }
        return secondGroupCategory10;
    }

    /**
     * Seven consecutive ids, 2131689669 to 2131689675, in ascending order. Unlike most categories,
     * no id is moved to the end.
     */
    public static ArrayList<Integer> getFirstGroupCategory9() {
        if (firstGroupCategory9.isEmpty()) {
            firstGroupCategory9.add(2131689669);
            firstGroupCategory9.add(2131689670);
            firstGroupCategory9.add(2131689671);
            firstGroupCategory9.add(2131689672);
            firstGroupCategory9.add(2131689673);
            firstGroupCategory9.add(2131689674);
            firstGroupCategory9.add(2131689675);
        }
        return firstGroupCategory9;
    }


    /**
     * The same seven-id ascending run shifted by +7, ending at 2131689682. The next id up,
     * 2131689683, belongs to the extra list.
     */
    public static ArrayList<Integer> getSecondGroupCategory9() {
        if (secondGroupCategory9.isEmpty()) {
            secondGroupCategory9.add(2131689676);
            secondGroupCategory9.add(2131689677);
            secondGroupCategory9.add(2131689678);
            secondGroupCategory9.add(2131689679);
            secondGroupCategory9.add(2131689680);
            secondGroupCategory9.add(2131689681);
            secondGroupCategory9.add(2131689682);
        }
        return secondGroupCategory9;
    }


    /**
     * Thirteen ids spanning 2131689643 to 2131689655. The lowest comes first, then 2131689648 to
     * 2131689655, then 2131689644 to 2131689647.
     */
    public static ArrayList<Integer> getFirstGroupCategory8() {
        if (firstGroupCategory8.isEmpty()) {
            firstGroupCategory8.add(2131689643);
            firstGroupCategory8.add(2131689648);
            firstGroupCategory8.add(2131689649);
            firstGroupCategory8.add(2131689650);
            firstGroupCategory8.add(2131689651);
            firstGroupCategory8.add(2131689652);
            firstGroupCategory8.add(2131689653);
            firstGroupCategory8.add(2131689654);
            firstGroupCategory8.add(2131689655);
            firstGroupCategory8.add(2131689644);
            firstGroupCategory8.add(2131689645);
            firstGroupCategory8.add(2131689646);
            firstGroupCategory8.add(2131689647);
        }
        return firstGroupCategory8;
    }


    /**
     * Shifted by +13 from first-group category 8, so the first entry is 2131689656 and the last is
     * 2131689660.
     */
    public static ArrayList<Integer> getSecondGroupCategory8() {
        if (secondGroupCategory8.isEmpty()) {
            secondGroupCategory8.add(2131689656);
            secondGroupCategory8.add(2131689661);
            secondGroupCategory8.add(2131689662);
            secondGroupCategory8.add(2131689663);
            secondGroupCategory8.add(2131689664);
            secondGroupCategory8.add(2131689665);
            secondGroupCategory8.add(2131689666);
            secondGroupCategory8.add(2131689667);
            secondGroupCategory8.add(2131689668);
            secondGroupCategory8.add(2131689657);
            secondGroupCategory8.add(2131689658);
            secondGroupCategory8.add(2131689659);
            secondGroupCategory8.add(2131689660);
        }
        return secondGroupCategory8;
    }


    /**
     * Eleven ids spanning 2131689621 to 2131689631, with 2131689622 and 2131689623 placed after
     * 2131689631.
     */
    public static ArrayList<Integer> getFirstGroupCategory7() {
        if (firstGroupCategory7.isEmpty()) {
            firstGroupCategory7.add(2131689621);
            firstGroupCategory7.add(2131689624);
            firstGroupCategory7.add(2131689625);
            firstGroupCategory7.add(2131689626);
            firstGroupCategory7.add(2131689627);
            firstGroupCategory7.add(2131689628);
            firstGroupCategory7.add(2131689629);
            firstGroupCategory7.add(2131689630);
            firstGroupCategory7.add(2131689631);
            firstGroupCategory7.add(2131689622);
            firstGroupCategory7.add(2131689623);
        }
        return firstGroupCategory7;
    }


    /**
     * A +11 shift of first-group category 7: 2131689632 through 2131689642 in the same
     * arrangement, ending with 2131689633 and 2131689634.
     */
    public static ArrayList<Integer> getSecondGroupCategory7() {
        if (secondGroupCategory7.isEmpty()) {
            secondGroupCategory7.add(2131689632);
            secondGroupCategory7.add(2131689635);
            secondGroupCategory7.add(2131689636);
            secondGroupCategory7.add(2131689637);
            secondGroupCategory7.add(2131689638);
            secondGroupCategory7.add(2131689639);
            secondGroupCategory7.add(2131689640);
            secondGroupCategory7.add(2131689641);
            secondGroupCategory7.add(2131689642);
            secondGroupCategory7.add(2131689633);
            secondGroupCategory7.add(2131689634);
        }
        return secondGroupCategory7;
    }




    /**
     * Twelve ids spanning 2131689597 to 2131689608. Indexes 9 to 11 hold 2131689598, 2131689599
     * and 2131689600.
     */
    public static ArrayList<Integer> getFirstGroupCategory6() {
        if (firstGroupCategory6.isEmpty()) {
            firstGroupCategory6.add(2131689597);
            firstGroupCategory6.add(2131689601);
            firstGroupCategory6.add(2131689602);
            firstGroupCategory6.add(2131689603);
            firstGroupCategory6.add(2131689604);
            firstGroupCategory6.add(2131689605);
            firstGroupCategory6.add(2131689606);
            firstGroupCategory6.add(2131689607);
            firstGroupCategory6.add(2131689608);
            firstGroupCategory6.add(2131689598);
            firstGroupCategory6.add(2131689599);
            firstGroupCategory6.add(2131689600);
        }
        return firstGroupCategory6;
    }


    /**
     * Shifted by +12 from first-group category 6: 2131689609 comes first and 2131689612 last.
     */
    public static ArrayList<Integer> getSecondGroupCategory6() {
        if (secondGroupCategory6.isEmpty()) {
            secondGroupCategory6.add(2131689609);
            secondGroupCategory6.add(2131689613);
            secondGroupCategory6.add(2131689614);
            secondGroupCategory6.add(2131689615);
            secondGroupCategory6.add(2131689616);
            secondGroupCategory6.add(2131689617);
            secondGroupCategory6.add(2131689618);
            secondGroupCategory6.add(2131689619);
            secondGroupCategory6.add(2131689620);
            secondGroupCategory6.add(2131689610);
            secondGroupCategory6.add(2131689611);
            secondGroupCategory6.add(2131689612);
        }
        return secondGroupCategory6;
    }


    /**
     * Ten ids, 2131689555 to 2131689564, with 2131689556 last. Numerically this range lies between
     * categories 3 and 4. The combined list still appends it after category 4, because it follows
     * category order rather than id order.
     */
    public static ArrayList<Integer> getFirstGroupCategory5() {
        if (firstGroupCategory5.isEmpty()) {
            firstGroupCategory5.add(2131689555);
            firstGroupCategory5.add(2131689557);
            firstGroupCategory5.add(2131689558);
            firstGroupCategory5.add(2131689559);
            firstGroupCategory5.add(2131689560);
            firstGroupCategory5.add(2131689561);
            firstGroupCategory5.add(2131689562);
            firstGroupCategory5.add(2131689563);
            firstGroupCategory5.add(2131689564);
            firstGroupCategory5.add(2131689556);
        }
        return firstGroupCategory5;
    }


    /**
     * Shifted by +10 from first-group category 5: 2131689565 comes first and 2131689566 last.
     */
    public static ArrayList<Integer> getSecondGroupCategory5() {
        if (secondGroupCategory5.isEmpty()) {
            secondGroupCategory5.add(2131689565);
            secondGroupCategory5.add(2131689567);
            secondGroupCategory5.add(2131689568);
            secondGroupCategory5.add(2131689569);
            secondGroupCategory5.add(2131689570);
            secondGroupCategory5.add(2131689571);
            secondGroupCategory5.add(2131689572);
            secondGroupCategory5.add(2131689573);
            secondGroupCategory5.add(2131689574);
            secondGroupCategory5.add(2131689566);
        }
        return secondGroupCategory5;
    }


    /**
     * Eleven ids, 2131689575 to 2131689585, with 2131689576 and 2131689577 moved to the end.
     */
    public static ArrayList<Integer> getFirstGroupCategory4() {
        if (firstGroupCategory4.isEmpty()) {
            firstGroupCategory4.add(2131689575);
            firstGroupCategory4.add(2131689578);
            firstGroupCategory4.add(2131689579);
            firstGroupCategory4.add(2131689580);
            firstGroupCategory4.add(2131689581);
            firstGroupCategory4.add(2131689582);
            firstGroupCategory4.add(2131689583);
            firstGroupCategory4.add(2131689584);
            firstGroupCategory4.add(2131689585);
            firstGroupCategory4.add(2131689576);
            firstGroupCategory4.add(2131689577);
        }
        return firstGroupCategory4;
    }

    /**
     * Shifted by +11 from first-group category 4: it starts at 2131689586 and ends with 2131689587
     * and 2131689588.
     */
    public static ArrayList<Integer> getSecondGroupCategory4() {
        if (secondGroupCategory4.isEmpty()) {
            secondGroupCategory4.add(2131689586);
            secondGroupCategory4.add(2131689589);
            secondGroupCategory4.add(2131689590);
            secondGroupCategory4.add(2131689591);
            secondGroupCategory4.add(2131689592);
            secondGroupCategory4.add(2131689593);
            secondGroupCategory4.add(2131689594);
            secondGroupCategory4.add(2131689595);
            secondGroupCategory4.add(2131689596);
            secondGroupCategory4.add(2131689587);
            secondGroupCategory4.add(2131689588);
        }
        return secondGroupCategory4;
    }


    /**
     * Ten ids, 2131689535 to 2131689544, with 2131689536 at index 9.
     */
    public static ArrayList<Integer> getFirstGroupCategory3() {
        if (firstGroupCategory3.isEmpty()) {
            firstGroupCategory3.add(2131689535);
            firstGroupCategory3.add(2131689537);
            firstGroupCategory3.add(2131689538);
            firstGroupCategory3.add(2131689539);
            firstGroupCategory3.add(2131689540);
            firstGroupCategory3.add(2131689541);
            firstGroupCategory3.add(2131689542);
            firstGroupCategory3.add(2131689543);
            firstGroupCategory3.add(2131689544);
            firstGroupCategory3.add(2131689536);
        }
        return firstGroupCategory3;
    }


    /**
     * A +10 shift of first-group category 3: 2131689545 to 2131689554, with 2131689546 last.
     */
    public static ArrayList<Integer> getSecondGroupCategory3() {
        if (secondGroupCategory3.isEmpty()) {
            secondGroupCategory3.add(2131689545);
            secondGroupCategory3.add(2131689547);
            secondGroupCategory3.add(2131689548);
            secondGroupCategory3.add(2131689549);
            secondGroupCategory3.add(2131689550);
            secondGroupCategory3.add(2131689551);
            secondGroupCategory3.add(2131689552);
            secondGroupCategory3.add(2131689553);
            secondGroupCategory3.add(2131689554);
            secondGroupCategory3.add(2131689546);
        }
        return secondGroupCategory3;
    }

    /**
     * Nine consecutive ids, 2131689694 to 2131689702, in ascending order. This range lies
     * numerically above categories 3 to 9, yet category 2 comes second in the combined list.
     */
    public static ArrayList<Integer> getFirstGroupCategory2() {
        if (firstGroupCategory2.isEmpty()) {
            firstGroupCategory2.add(2131689694);
            firstGroupCategory2.add(2131689695);
            firstGroupCategory2.add(2131689696);
            firstGroupCategory2.add(2131689697);
            firstGroupCategory2.add(2131689698);
            firstGroupCategory2.add(2131689699);
            firstGroupCategory2.add(2131689700);
            firstGroupCategory2.add(2131689701);
            firstGroupCategory2.add(2131689702);
        }
        return firstGroupCategory2;
    }

    /**
     * Shifted by +9: 2131689703 to 2131689711 in ascending order, ending just below the first id
     * of first-group category 10.
     */
    public static ArrayList<Integer> getSecondGroupCategory2() {
        if (secondGroupCategory2.isEmpty()) {
            secondGroupCategory2.add(2131689703);
            secondGroupCategory2.add(2131689704);
            secondGroupCategory2.add(2131689705);
            secondGroupCategory2.add(2131689706);
            secondGroupCategory2.add(2131689707);
            secondGroupCategory2.add(2131689708);
            secondGroupCategory2.add(2131689709);
            secondGroupCategory2.add(2131689710);
            secondGroupCategory2.add(2131689711);
        }
        return secondGroupCategory2;
    }

    /**
     * Sixteen ids, 2131689503 to 2131689518, the smallest of all category ids here. The lowest
     * comes first, then 2131689511 to 2131689518, then 2131689504 to 2131689510.
     */
    public static ArrayList<Integer> getFirstGroupCategory1() {
        if (firstGroupCategory1.isEmpty()) {
            firstGroupCategory1.add(2131689503);
            firstGroupCategory1.add(2131689511);
            firstGroupCategory1.add(2131689512);
            firstGroupCategory1.add(2131689513);
            firstGroupCategory1.add(2131689514);
            firstGroupCategory1.add(2131689515);
            firstGroupCategory1.add(2131689516);
            firstGroupCategory1.add(2131689517);
            firstGroupCategory1.add(2131689518);
            firstGroupCategory1.add(2131689504);
            firstGroupCategory1.add(2131689505);
            firstGroupCategory1.add(2131689506);
            firstGroupCategory1.add(2131689507);
            firstGroupCategory1.add(2131689508);
            firstGroupCategory1.add(2131689509);
            firstGroupCategory1.add(2131689510);
        }
        return firstGroupCategory1;
    }

    /**
     * Shifted by +16: 2131689519 first, then 2131689527 to 2131689534, then 2131689520 to
     * 2131689526.
     */
    public static ArrayList<Integer> getSecondGroupCategory1() {
        if (secondGroupCategory1.isEmpty()) {
            secondGroupCategory1.add(2131689519);
            secondGroupCategory1.add(2131689527);
            secondGroupCategory1.add(2131689528);
            secondGroupCategory1.add(2131689529);
            secondGroupCategory1.add(2131689530);
            secondGroupCategory1.add(2131689531);
            secondGroupCategory1.add(2131689532);
            secondGroupCategory1.add(2131689533);
            secondGroupCategory1.add(2131689534);

            secondGroupCategory1.add(2131689520);
            secondGroupCategory1.add(2131689521);
            secondGroupCategory1.add(2131689522);
            secondGroupCategory1.add(2131689523);
            secondGroupCategory1.add(2131689524);
            secondGroupCategory1.add(2131689525);
            secondGroupCategory1.add(2131689526);
        }
        return secondGroupCategory1;
    }

    /**
     * Twelve ids that neither dispatch method returns. 2131689772, one above the last second-group
     * category 11 id, comes first. Then come 2131689683, then 2131689686 to 2131689693, and
     * finally 2131689684 and 2131689685.
     */
    public static ArrayList<Integer> getExtraIds() {
        if (extraIds.isEmpty()) {
            extraIds.add(2131689772);
            extraIds.add(2131689683);
            extraIds.add(2131689686);
            extraIds.add(2131689687);
            extraIds.add(2131689688);
            extraIds.add(2131689689);
            extraIds.add(2131689690);
            extraIds.add(2131689691);
            extraIds.add(2131689692);
            extraIds.add(2131689693);
            extraIds.add(2131689684);
            extraIds.add(2131689685);
        }
        return extraIds;
    }


    // Category 0 returns all categories combined; unknown values give an empty list.
    public static ArrayList<Integer> getIdsFirstGroup(int group) {
        // An unknown category returns this fresh list, so only then does the caller get a list
        // that nothing else shares. Every handled case replaces it with a cached list.
        ArrayList<Integer> ids = new ArrayList<>();
        switch (group) {
            case 0:
                // Uses the shared combined list and fills it only when it is empty. Calling the
                // category getters here also fills each of their caches, so a later call for, say,
                // category 3 finds its list ready. The result holds 16+9+10+11+10+12+11+13+7+10+20
                // = 129 ids.
                ids = firstGroupAll;
                if (ids.isEmpty()) {
                    ids.addAll(getFirstGroupCategory1());
                    ids.addAll(getFirstGroupCategory2());
                    ids.addAll(getFirstGroupCategory3());
                    ids.addAll(getFirstGroupCategory4());
                    ids.addAll(getFirstGroupCategory5());
                    ids.addAll(getFirstGroupCategory6());
                    ids.addAll(getFirstGroupCategory7());
                    ids.addAll(getFirstGroupCategory8());
                    ids.addAll(getFirstGroupCategory9());
                    ids.addAll(getFirstGroupCategory10());
                    ids.addAll(getFirstGroupCategory11());
                }
                break;
            case 1:
                // Cases 1 to 11 return the category list object itself, not a copy, so changes a
                // caller makes to it persist into later calls of both this method and the category
                // getter.
                ids = getFirstGroupCategory1();
                break;
            case 2:
                ids = getFirstGroupCategory2();
                break;
            case 3:
                ids = getFirstGroupCategory3();
                break;
            case 4:
                ids = getFirstGroupCategory4();
                break;
            case 5:
                ids = getFirstGroupCategory5();
                break;
            case 6:
                ids = getFirstGroupCategory6();
                break;
            case 7:
                ids = getFirstGroupCategory7();
                break;
            case 8:
                ids = getFirstGroupCategory8();
                break;
            case 9:
                ids = getFirstGroupCategory9();
                break;
            case 10:
                ids = getFirstGroupCategory10();
                break;
            case 11:
                ids = getFirstGroupCategory11();
                break;
        }
        // With no default branch, group values below 0 or above 11 skip every case and return the
        // empty list created at the start.
        return ids;
    }

    // Category 0 returns all categories combined; unknown values give an empty list.
    public static ArrayList<Integer> getIdsSecondGroup(int group) {
        ArrayList<Integer> ids = new ArrayList<>();
        switch (group) {
            case 0:
                // Built the same way as firstGroupAll but from the second-group getters, giving
                // 129 ids. The two combined lists are filled independently, so asking for one
                // never fills the other.
                ids = secondGroupAll;
                if (ids.isEmpty()) {
                    ids.addAll(getSecondGroupCategory1());
                    ids.addAll(getSecondGroupCategory2());
                    ids.addAll(getSecondGroupCategory3());
                    ids.addAll(getSecondGroupCategory4());
                    ids.addAll(getSecondGroupCategory5());
                    ids.addAll(getSecondGroupCategory6());
                    ids.addAll(getSecondGroupCategory7());
                    ids.addAll(getSecondGroupCategory8());
                    ids.addAll(getSecondGroupCategory9());
                    ids.addAll(getSecondGroupCategory10());
                    ids.addAll(getSecondGroupCategory11());
                }
                break;
            case 1:
                // As in the first group, the cached category list itself is returned.
                ids = getSecondGroupCategory1();
                break;
            case 2:
                ids = getSecondGroupCategory2();
                break;
            case 3:
                ids = getSecondGroupCategory3();
                break;
            case 4:
                ids = getSecondGroupCategory4();
                break;
            case 5:
                ids = getSecondGroupCategory5();
                break;
            case 6:
                ids = getSecondGroupCategory6();
                break;
            case 7:
                ids = getSecondGroupCategory7();
                break;
            case 8:
                ids = getSecondGroupCategory8();
                break;
            case 9:
                ids = getSecondGroupCategory9();
                break;
            case 10:
                ids = getSecondGroupCategory10();
                break;
            case 11:
                ids = getSecondGroupCategory11();
                break;
        }
        // The same rules apply as for the first group: cached lists for 0 to 11, and the fresh
        // empty list for anything else.
        return ids;
    }
}
