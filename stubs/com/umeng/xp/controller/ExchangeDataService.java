package com.umeng.xp.controller;

/** Stand-in for the Umeng ad exchange SDK's data service: the offers would come from the ad server. */
public class ExchangeDataService
{
    public int autofill = 1;
}
