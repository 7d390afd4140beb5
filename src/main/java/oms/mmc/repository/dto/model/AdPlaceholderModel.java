package oms.mmc.repository.dto.model;

/** A row of an ad page that holds a place and shows nothing. */
public class AdPlaceholderModel {
}
