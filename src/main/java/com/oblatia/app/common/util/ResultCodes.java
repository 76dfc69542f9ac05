/*
 * Lists integer result codes as interface constants, each named after its own value, with MINUS
 * marking the negative ones. Nothing in the interface reads or groups them.
 */
package com.oblatia.app.common.util;

/**
 * Every use of a deprecated type compiles with a warning. Because these are compile-time
 * constants, their values are copied into the calling classes, so changing one means rebuilding
 * those classes too.
 */
@Deprecated
public interface ResultCodes {

    /**
     * Interface fields are implicitly public, static and final, so none need modifiers. Each name
     * matches its value, and no two constants here share a value, so every code maps back to
     * exactly one name.
     */
    int RESULT_CODE_MINUS_504 = -504;
    int RESULT_CODE_MINUS_5040 = -5040;
    int RESULT_CODE_MINUS_888 = -888;
    int RESULT_CODE_MINUS_1000 = -1000;
    int RESULT_CODE_MINUS_1001 = -1001;
    int RESULT_CODE_MINUS_701 = -701;
    int RESULT_CODE_MINUS_7001 = -7001;
    int RESULT_CODE_MINUS_702 = -702;
    int RESULT_CODE_MINUS_8910 = -8910;
    int RESULT_CODE_MINUS_891 = -891;
    int RESULT_CODE_MINUS_1234 = -1234;
    int RESULT_CODE_MINUS_1235 = -1235;
    int RESULT_CODE_MINUS_1239 = -1239;
    int RESULT_CODE_MINUS_1243 = -1243;
    int RESULT_CODE_MINUS_1245 = -1245;
    int RESULT_CODE_MINUS_12440 = -12440;
    int RESULT_CODE_MINUS_111 = -111;
    int RESULT_CODE_125801 = 125801;
    int RESULT_CODE_147852 = 147852;
    int RESULT_CODE_1478523 = 1478523;
    int RESULT_CODE_1478520 = 1478520;
    int RESULT_CODE_1478524 = 1478524;
    int RESULT_CODE_1478525 = 1478525;
    int RESULT_CODE_1478526 = 1478526;
    int RESULT_CODE_1478527 = 1478527;
    int RESULT_CODE_1478528 = 1478528;


    /**
     * Some codes extend a shorter one with extra digits, such as -408, -40800 and -408001. They
     * are unrelated int values, and nothing in this interface links them.
     */
    int RESULT_CODE_MINUS_102 = -102;
    int RESULT_CODE_MINUS_138 = -138;
    int RESULT_CODE_MINUS_103 = -103;
    int RESULT_CODE_MINUS_104 = -104;
    int RESULT_CODE_MINUS_105 = -105;
    int RESULT_CODE_MINUS_106 = -106;
    int RESULT_CODE_MINUS_1060 = -1060;
    int RESULT_CODE_MINUS_2020 = -2020;
    int RESULT_CODE_MINUS_202 = -202;
    int RESULT_CODE_MINUS_20200 = -20200;
    int RESULT_CODE_10001 = 10001;
    int RESULT_CODE_10001001 = 10001001;
    int RESULT_CODE_10002 = 10002;
    int RESULT_CODE_10002002 = 10002002;
    int RESULT_CODE_10003 = 10003;
    int RESULT_CODE_10003003 = 10003003;
    int RESULT_CODE_MINUS_402 = -402;
    int RESULT_CODE_MINUS_404 = -404;
    int RESULT_CODE_MINUS_408 = -408;
    int RESULT_CODE_MINUS_408001 = -408001;
    int RESULT_CODE_MINUS_40801 = -40801;
    int RESULT_CODE_MINUS_40800 = -40800;
    int RESULT_CODE_MINUS_409 = -409;
    int RESULT_CODE_MINUS_4060 = -4060;
    int RESULT_CODE_MINUS_5000 = -5000;
    int RESULT_CODE_MINUS_502 = -502;

    int RESULT_CODE_1478529 = 1478529;
    int RESULT_CODE_1478530 = 1478530;
    int RESULT_CODE_1478531 = 1478531;
    int RESULT_CODE_1478532 = 1478532;
    int RESULT_CODE_8001 = 8001;

    int RESULT_CODE_78787878 = 78787878;

    int RESULT_CODE_76767676 = 76767676;

    int RESULT_CODE_79797979 = 79797979;


    int RESULT_CODE_MINUS_213 = -213;
    int RESULT_CODE_MINUS_214 = -214;
    int RESULT_CODE_MINUS_350 = -350;

    int RESULT_CODE_MINUS_1060001 = -1060001;

    int RESULT_CODE_MINUS_1060002 = -1060002;

    int RESULT_CODE_MINUS_1060003 = -1060003;

    int RESULT_CODE_MINUS_1060004 = -1060004;

    int RESULT_CODE_MINUS_1060005 = -1060005;

    int RESULT_CODE_MINUS_1060006 = -1060006;

    /**
     * At -106000600 this is the largest magnitude here, well inside the int range.
     */
    int RESULT_CODE_MINUS_106000600 = -106000600;

    int RESULT_CODE_MINUS_15000 = -15000;

    int RESULT_CODE_MINUS_4080010 = -4080010;

    int RESULT_CODE_MINUS_4080020 = -4080020;
    int RESULT_CODE_MINUS_4080030 = -4080030;
    int RESULT_CODE_MINUS_4080031 = -4080031;
    int RESULT_CODE_MINUS_4080 = -4080;
    int RESULT_CODE_MINUS_4081 = -4081;
    int RESULT_CODE_MINUS_4082 = -4082;
    int RESULT_CODE_MINUS_4083 = -4083;
    int RESULT_CODE_MINUS_4084 = -4084;
    int RESULT_CODE_MINUS_4085 = -4085;
    int RESULT_CODE_8000 = 8000;


}
