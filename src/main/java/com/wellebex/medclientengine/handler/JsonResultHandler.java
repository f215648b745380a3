package com.wellebex.medclientengine.handler;

/** CloudUtils hands the answer to its method marked InjectHttpOk, or no answer to InjectHttpErr. */
public abstract class JsonResultHandler {
}
