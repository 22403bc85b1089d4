/*
 * Turns a top-level JSON array of sign-up entries into a SignUpListDTO wrapping them as a list.
 */
package com.ef.efekta.baas.retrofit.serialization;

import android.util.Log;

import com.ef.efekta.baas.retrofit.model.response.SignUpDTO;
import com.ef.efekta.baas.retrofit.model.response.SignUpListDTO;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SignUpListDeserializer implements JsonDeserializer<SignUpListDTO> {

    @Override
    public SignUpListDTO deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        Log.d("Json", "Start to deserialize SignUpListDTO");
        SignUpListDTO signUpList = new SignUpListDTO();
        List<SignUpDTO> signUpDTOs = new ArrayList<SignUpDTO>();
        // Input must be a JSON array; an object or primitive throws IllegalStateException from
        // getAsJsonArray. An empty array yields an empty list.
        JsonArray jsonArr = json.getAsJsonArray();
        for (int i = 0; i < jsonArr.size(); i++) {
            // Each element goes through the context, so any adapter registered for SignUpDTO
            // applies; list order follows the array.
            SignUpDTO signUpDTO = context.deserialize(jsonArr.get(i), SignUpDTO.class);
            signUpDTOs.add(signUpDTO);
        }
        signUpList.setSignUpDTOs(signUpDTOs);
        return signUpList;
    }

}
