package com.syneren.librarybase.sqlite.litepal.home;

/**
 * A favourite application: the same columns as ApplicationListLitePal, in its own table.
 */
public class CollectApplicationListLitePal extends ApplicationListLitePal {
}
