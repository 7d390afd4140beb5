package oms.mmc.repository.dto.model;

/** One pop-up or splash content of the ad server (image, target, click name). */
public class BCData extends AdClickModel {
}
