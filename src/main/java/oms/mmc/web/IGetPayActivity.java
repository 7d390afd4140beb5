package oms.mmc.web;

/** A web screen that pays: the pay screen its pages open. */
public interface IGetPayActivity {

    Class<?> getPayActClass();
}
