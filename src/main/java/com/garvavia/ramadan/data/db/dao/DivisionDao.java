/*
 * Declares a single query that returns every stored division.
 */
package com.garvavia.ramadan.data.db.dao;

import com.garvavia.ramadan.data.db.entity.Division;

import java.util.List;

public interface DivisionDao {

    List<Division> getAllDivisions();
}
