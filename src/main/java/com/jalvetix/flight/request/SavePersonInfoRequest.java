/*
 * Builds the POST request for /detail/savePersonInfos.json by flattening a list of person entities
 * by reflection.
 */
package com.jalvetix.flight.request;

import com.jalvetix.core.PairSet;
import com.jalvetix.core.Request;
import com.jalvetix.flight.domain.i18n.PersonEntity;

import java.util.List;

public class SavePersonInfoRequest {

  public static Request sme(
          List<PersonEntity> personEntities)
          throws IllegalAccessException {
    PairSet outPairs = new PairSet();
    // Because the root is a list, keys come out as infos[0][field], infos[1][field], and so on.
    NationFlightParamConverter.convertToNationParams(personEntities, outPairs, "infos");
    return new Request("POST","/detail/savePersonInfos.json", outPairs);
  }
}
