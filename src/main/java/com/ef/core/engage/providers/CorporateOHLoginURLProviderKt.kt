package com.ef.core.engage.providers

