/*
 * A list-editing contract for adapters. Most edits come both by element and by index, and bulk
 * forms take a whole list.
 */
package com.drarovik.main.chaosw.util;

import java.util.List;

/**
 * 列表数据操作, for adapters that hold a list.
 */
public interface DataIO<T> {

    void add(T o);

    void addAt(int index, T o);

    void addAll(List<T> os);

    void addAllAt(int index, List<T> os);

    void remove(T o);

    void removeAt(int index);

    void removeAll(List<T> os);

    void clear();

    void replace(T oldO, T newO);

    void replaceAt(int index, T o);

    void replaceAll(List<T> os);

    T get(int index);

    List<T> getAll();

    int getSize();

    boolean contains(T o);
}
