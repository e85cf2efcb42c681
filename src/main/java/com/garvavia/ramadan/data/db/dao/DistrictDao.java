/*
 * Declares district lookups by primary key and by the owning division's id.
 */
package com.garvavia.ramadan.data.db.dao;

import com.garvavia.ramadan.data.db.entity.District;

import java.util.List;

public interface DistrictDao {

    District getDistrictById(int id);

    List<District> getDistrictsByDivisionId(int divisionId);
}
