package com.ef.evc.classroom.main
